/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.renmerex.mycosta.profile.repository;

class UserProfile {
}
