/*
 * Declares an empty interface with no constants or methods.
 */
package com.ixrador.example.rocks;

public interface Events {
}
