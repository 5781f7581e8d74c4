/*
 * Body block that sets nothing, so the builder keeps its defaults.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiSimpleBody

object ObjectBodyDefaultBlock : (OpenApiSimpleBody) -> Unit {
    override fun invoke(builder: OpenApiSimpleBody) {

    }
}
