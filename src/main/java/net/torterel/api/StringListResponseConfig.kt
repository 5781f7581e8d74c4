/*
 * Describes a successful response whose body is documented as a list of strings.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse

val StringListResponseConfig: OpenApiResponse.() -> Unit get() = {
    this.description = "Successful request."
    body<List<String>>(ObjectResponseBody)
}
