/*
 * Describes a successful response whose body is documented as a single MessageCountResponse
 * object.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import net.torterel.api.response.MessageCountResponse

val MessageCountResponseConfig: OpenApiResponse.() -> Unit get() = {
    this.description = "Successful request."
    body<MessageCountResponse>(ObjectResponseBody)
}
