/*
 * Empty package-private class with no fields or methods.
 */
package com.lornelio.ehome.sdk;

class PlaceholderStub {

}
