/*
 * Declares no members, so it can serve only as a marker type.
 */
package com.alsatec.designer.layer;

public abstract interface ZComponentEditor1 {
}
