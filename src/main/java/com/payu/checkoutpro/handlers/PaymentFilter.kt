/*
 * Narrows PayU payment option lists by category: it checks a single UPI option, or removes in
 * place the EMI and payment detail entries whose category is not kept.
 */
package com.payu.checkoutpro.handlers

import com.payu.base.models.PaymentState
import com.payu.india.Model.Emi
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.Upi

object PaymentFilter {

    /**
     * True only if the UPI category equals one of three PaymentState names.
     */
    fun isSupportedUpi(upi: Upi): Boolean {
        val supportedUpis = arrayOf(
            PaymentState.Default.name,
            PaymentState.INTENT.name,
            PaymentState.VPAEligibility.name
        )
        return supportedUpis.contains(upi.category)
    }

    fun filterEmis(banks: ArrayList<Emi>, emisToKeep: Array<String>) {
        val iterator = banks.iterator()
        while (iterator.hasNext()) {
            val emi = iterator.next()
            // Removing through the iterator avoids a concurrent modification error while looping;
            // an empty keep array removes every entry.
            if (!emisToKeep.contains(emi.category))
                iterator.remove()
        }
    }

    fun filterPaymentDetails(paymentDetails: ArrayList<PaymentDetails>, methodsToKeep: Array<String>) {
        if(paymentDetails.isNotEmpty()) {
            val iterator = paymentDetails.iterator()
            while (iterator.hasNext()) {
                val paymentDetail = iterator.next()
                if (!methodsToKeep.contains(paymentDetail.category))
                    iterator.remove()
            }
        }
    }
}
