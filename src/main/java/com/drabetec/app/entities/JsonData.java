/*
 * Declares an empty public class with no fields or methods.
 */
package com.drabetec.app.entities;

@SuppressWarnings("UnusedDeclaration")
public class JsonData {
}
