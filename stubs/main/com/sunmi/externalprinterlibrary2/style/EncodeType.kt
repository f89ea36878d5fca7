// Stand-in for the Sunmi printer SDK (com.sunmi.externalprinterlibrary2), which is not served: only the members the app calls.
package com.sunmi.externalprinterlibrary2.style

enum class EncodeType { UTF_8 }
