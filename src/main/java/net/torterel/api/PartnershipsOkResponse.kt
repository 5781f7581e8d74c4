/*
 * Documents a success reply that carries a set of PartnershipResponse values.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.data.KTypeDescriptor
import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import kotlin.reflect.typeOf

import net.torterel.api.response.PartnershipResponse

object PartnershipsOkResponse : (OpenApiResponse) -> Unit {
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "Successful request."

        // typeOf keeps the Set element type, so the schema names PartnershipResponse.
        builder.body(KTypeDescriptor(typeOf<Set<PartnershipResponse>>())) {}
    }
}
