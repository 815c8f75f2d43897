package com.drabetec.app.utils;

/**
 * Empty class: declares no fields, constructors or methods.
 */
public class HttpLogger {
}
