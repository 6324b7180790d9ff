/*
 * Agreement lines plus one AgreementFoot; the agreement screen joins the lines without separators.
 */
package com.velviria.talvavan.login.http

import java.io.Serializable

data class AgreementInfo(val content: List<String>, val foot: AgreementFoot) : Serializable
