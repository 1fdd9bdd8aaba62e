/*
 * Holds one supplier record as a Serializable value whose equals, hashCode and toString each cover
 * all six properties in the same order.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

/**
 * Only id has a default, null; the contact fields are nullable but must still be passed
 * explicitly.
 */
data class WHSupplier(var id: Long? = null, var type: String, var supplier: String,
                      var contacts: String?, var telephone: String?, var description: String?) : Serializable {
    /**
     * Returns false at the first differing property, checked in declaration order after the
     * identity and type tests.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WHSupplier) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (supplier != other.supplier) return false
        if (contacts != other.contacts) return false
        if (telephone != other.telephone) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        // type and supplier are non-null, so their hashes are taken directly, without the
        // null-to-0 fallback used for the other properties.
        result = 31 * result + type.hashCode()
        result = 31 * result + supplier.hashCode()
        result = 31 * result + (contacts?.hashCode() ?: 0)
        result = 31 * result + (telephone?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WHSupplier(id=$id, type=$type, supplier=$supplier, contacts=$contacts, telephone=$telephone, description=$description)"
    }
}
