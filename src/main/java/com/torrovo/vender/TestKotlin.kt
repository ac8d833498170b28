/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.torrovo.vender

class TestKotlin {
}
