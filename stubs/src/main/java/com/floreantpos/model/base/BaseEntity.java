/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.base;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * An entity with an id and a name. Entities are equal by id, so that a freshly loaded one selects
 * its match in a combo box, which shows the name.
 */
@MappedSuperclass
public abstract class BaseEntity implements Serializable {

	@Id
	protected String id;
	protected String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && Objects.equals(id, ((BaseEntity) obj).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
