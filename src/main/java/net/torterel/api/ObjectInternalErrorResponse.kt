/*
 * Sets only a fixed description for the server-error response, and declares no body.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse

object ObjectInternalErrorResponse : (OpenApiResponse) -> Unit {
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "An unexpected error happened on the server."
    }
}
