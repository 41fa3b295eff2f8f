/*
 * Declares an empty public class that has no fields or methods.
 */
package com.tormevo.jiushuixunjia.sort.MyClass;

public class NewSorRight {

}
