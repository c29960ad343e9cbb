package com.obdevan.read.model;

/**
 * An item of the store pages. Declares no fields or methods yet, so its instances carry no state.
 */
public class OptionItem {
}
