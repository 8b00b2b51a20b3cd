/*
 * An IllegalStateException that carries the caller's message unchanged and holds no other state.
 */
package com.renmerex.mycosta.exceptions

class SearchContactException(message: String) : IllegalStateException(message)
