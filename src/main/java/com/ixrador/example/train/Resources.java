/*
 * Declares an empty interface in this package, with no members.
 */
package com.ixrador.example.train;

public interface Resources {
}
