/*
 * A title, description and url, Serializable so it can go in a Bundle.
 */
package com.velviria.talvavan.login.http

import java.io.Serializable

data class AgreementFoot(val title: String,
                         val desc: String,
                         val url: String) : Serializable
