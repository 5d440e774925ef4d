/*
 * Working replacement of the com.oldfeel utility library (not served): the base of the app's
 * items, serializable so that an item can travel as an intent extra.
 */
package com.oldfeel.base;

import java.io.Serializable;

public class BaseItem implements Serializable {
}
