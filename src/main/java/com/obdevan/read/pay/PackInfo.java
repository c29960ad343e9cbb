/*
 * Declares PackInfo, an empty class with no fields or methods.
 */
package com.obdevan.read.pay;

public class PackInfo {
}
