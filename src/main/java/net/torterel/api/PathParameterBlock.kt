/*
 * Parameter block that sets nothing, leaving each path parameter's defaults.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiRequestParameter

object PathParameterBlock : (OpenApiRequestParameter) -> Unit {
    override fun invoke(builder: OpenApiRequestParameter) {

    }
}
