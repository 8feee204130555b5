// Stand-in for the Baidu map SDK's SuggestAddrInfo (not served here): the places an ambiguous route end could mean;
// the caller reads none of them, so none are kept.
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
