// Stand-in for kace (com.kanyun.kace), the Kotlin synthetic-view replacement, which is not served: an owner of views
// (an activity, a fragment or a view) that AndroidExtensionsImpl looks views up in.
package com.kanyun.kace;

public interface AndroidExtensionsBase {
}
