/*
 * Declares no members, so an instance carries no data.
 */
package com.cyrolix.smartbed.bean;

public class EmptyObj {
}
