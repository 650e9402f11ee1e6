/*
 * Declares an empty package-private class with no members.
 */
package com.alsatec.designer.blockstyle;

class Marker {}
