package com.lornelio.ehome.util;

/**
 * 空holder
 */
 class EmptyHolder {
}
