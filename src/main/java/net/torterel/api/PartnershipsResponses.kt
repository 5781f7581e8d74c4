/*
 * Pairs PartnershipsOkResponse for 200 with the shared internal-error description for 500,
 * registered through with(builder) like the other response lists.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponses
import io.ktor.http.HttpStatusCode

object PartnershipsResponses : (OpenApiResponses) -> Unit {
    override fun invoke(builder: OpenApiResponses) {
        with(builder) {
            HttpStatusCode.OK to PartnershipsOkResponse
            HttpStatusCode.InternalServerError to ObjectInternalErrorResponse
        }
    }
}
