/*
 * Carries the nonzero result of a failed native key call in both its message and errorCode.
 */
package com.alsatec.rfs.client;

final class DogException extends Exception {
  public DogException(DOGRCDL dogrcdl, int errorcode) {
    super("Dog Operation Error " + errorcode);
    this.errorCode = errorcode;
  }

  public int errorCode;
}
