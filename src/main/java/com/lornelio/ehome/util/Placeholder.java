package com.lornelio.ehome.util;

/**
 * Empty package-private class with no fields or methods.
 */
class Placeholder {
}
