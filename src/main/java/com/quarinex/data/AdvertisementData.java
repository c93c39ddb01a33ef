/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.quarinex.data;

public class AdvertisementData {
}
