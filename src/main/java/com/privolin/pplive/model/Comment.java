/*
 * Inherits every field and accessor of Comments and adds none.
 */
package com.privolin.pplive.model;

public class Comment extends Comments {
}
