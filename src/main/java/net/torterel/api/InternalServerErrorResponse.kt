/*
 * Error-response configuration whose lambda sets neither a description nor a body.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse

val InternalServerErrorResponse: OpenApiResponse.() -> Unit get() = {

}
