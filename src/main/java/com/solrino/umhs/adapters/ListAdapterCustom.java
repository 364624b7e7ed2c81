/*
 * Declares an empty public class with no fields or methods.
 */
package com.solrino.umhs.adapters;

public class ListAdapterCustom {
}
