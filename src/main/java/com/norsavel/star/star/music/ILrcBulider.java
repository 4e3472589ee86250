/*
 * Declares an empty interface with no methods for types to implement.
 */
package com.norsavel.star.star.music;

public interface ILrcBulider {
}
