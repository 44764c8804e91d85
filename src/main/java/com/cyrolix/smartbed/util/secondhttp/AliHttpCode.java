/*
 * Declares an empty class with no fields or methods.
 */
package com.cyrolix.smartbed.util.secondhttp;

public class AliHttpCode {
}
