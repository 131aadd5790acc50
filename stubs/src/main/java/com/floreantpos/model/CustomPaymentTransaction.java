/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model;

import javax.persistence.Entity;

@Entity
public class CustomPaymentTransaction extends PosTransaction {
}
