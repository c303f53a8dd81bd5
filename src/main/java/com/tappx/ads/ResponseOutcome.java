package com.tappx.ads;

/**
 * Outcome class of an ad request. AdUrlBuilder sends it by ordinal, so the order is fixed and
 * OTHER stays last.
 */
public enum ResponseOutcome {
    HTTP_200,
    HTTP_204_NOFILL,
    HTTP_400,
    HTTP_408,
    HTTP_500,
    HTTP_502,
    HTTP_503,
    CERTIFICATE_ERROR,
    OTHER
}
