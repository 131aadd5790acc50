/* Stand-in for the point-of-sale model library (see README): written from the console's calls. */
package com.floreantpos.model.dao;

import java.util.List;

import com.floreantpos.model.Project;

public class ProjectDAO extends GenericDAO {

	private static final ProjectDAO instance = new ProjectDAO();

	public static ProjectDAO getInstance() {
		return instance;
	}

	public List<Project> findAll() {
		return findAll(Project.class);
	}
}
