package com.miviren.commonsdk;

/**
 * Parameters of a charge. WFCharger.charge is not supported, so it carries none.
 */
public class WFChargeParams {
}
