/*
 * Describes a successful response whose body is documented as a set of Rank objects.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import net.torterel.api.response.Rank

val RankSetResponseConfig: OpenApiResponse.() -> Unit get() = {
    description = "Successful request."
    body<Set<Rank>>(ObjectResponseBody)
}
