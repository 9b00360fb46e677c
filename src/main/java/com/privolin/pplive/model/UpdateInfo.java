/*
 * An empty class: it declares no fields, methods or constructors of its own.
 */
package com.privolin.pplive.model;

public class UpdateInfo {
}
