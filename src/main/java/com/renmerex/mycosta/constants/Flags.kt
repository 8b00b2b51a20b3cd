/*
 * Declares Flags as a singleton object that has no members.
 */
package com.renmerex.mycosta.constants

object Flags
