package net.torterel.api

import io.github.smiley4.ktorswaggerui.data.KTypeDescriptor
import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse

@Suppress("UNCHECKED_CAST")
object ObjectOkResponse : (OpenApiResponse) -> Unit {
    /**
     * A generic 200 with the shared description and no type built through typeOf.
     */
    override fun invoke(builder: OpenApiResponse) {
        builder.description = "Successful request."

        builder.body(null as KTypeDescriptor) {}
    }
}
