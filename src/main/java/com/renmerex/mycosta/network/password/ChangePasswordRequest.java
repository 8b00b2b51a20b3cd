package com.renmerex.mycosta.network.password;

/**
 * Request body for changing a password. All four values are fixed at construction and have no
 * getters, so they are only read by whatever serializes the object.
 */
public class ChangePasswordRequest {

  /**
   * request parameters
   */

  /** New password to set */
  private final String password;

  /** User's first name */
  private final String firstName;

  /** User's last name */
  private final String lastName;

  /** User's birth date*/
  private final String birthDate;

  /**
   * Instantiates a new Change password request.
   *
   * @param password the password
   * @param firstName the first name
   * @param lastName the last name
   * @param birthDate the birth date
   */
  public ChangePasswordRequest(String password,
      String firstName, String lastName, String birthDate) {
    this.password = password;
    this.firstName = firstName;
    this.lastName = lastName;
    this.birthDate = birthDate;
  }
}
