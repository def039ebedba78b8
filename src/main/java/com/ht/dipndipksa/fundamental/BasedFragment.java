/*
 * An empty class with no members and no explicit superclass.
 */
package com.ht.dipndipksa.fundamental;

public class BasedFragment {
}
