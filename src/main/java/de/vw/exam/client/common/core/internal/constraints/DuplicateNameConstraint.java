/*
 * Reports whether a name is already used by a child of a parent model element, fetching the
 * children from the server's modeler and comparing display texts exactly. Matching children are
 * collected in a list through the inherited shouldReturn, and doReturn turns an empty list into
 * FULFILLING.
 */
package de.vw.exam.client.common.core.internal.constraints;

import de.vw.exam.client.common.core.internal.constraints.constants.CheckIds;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.types.NameTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Checks whether the given child name is already used in the context of the given parent.
 * 
 */
public class DuplicateNameConstraint extends ExamListConstraint<NameTO, ModelElementTO> {
	
	private final NameTO nameTO;
	private final ModelElementTO parentTO;

	public DuplicateNameConstraint(NameTO nameTO, ModelElementTO parentTO) {
		super(CheckIds.DUPLICATE_NAME, parentTO);
		this.nameTO = nameTO;
		this.parentTO = parentTO;
	}

	@Override
	protected ResultKind match(boolean fastReturn) {
		// A missing name cannot be checked; check() turns INVALID_INPUT into an internal error
		// message.
		if (nameTO == null) {
			return ResultKind.INVALID_INPUT;
		}
		
		// Without a parent there is nothing to collide with.
		if (parentTO == null) {
			return ResultKind.FULFILLING;
		}
		
		Collection<? extends ModelElementTO> children = getChildren(parentTO);
		String displayText = nameTO.getDisplayText();
		List<ModelElementTO> collisions = new ArrayList<ModelElementTO>();
		for (ModelElementTO entity : children) {
			if(displayText.equals(entity.getName().getDisplayText())) {
				// With fastReturn the first match ends the loop; otherwise every child with the
				// same name, say two children named "A", is collected first.
				if (shouldReturn(fastReturn, collisions, entity)) {
					return ResultKind.NOTFULFILLING;
				}
			}
		}
		return doReturn(collisions);
	}

	
	protected Collection<? extends ModelElementTO> getChildren(ModelElementTO container) {
		try {
			return ExamServerRepo.INSTANCE.srv().modeler().getChildren(container, ElementKindUtil.ELEMENT_ALL);
		}
		catch(Exception e) {
			// Any lookup failure is logged and yields no children, so the check then passes.
			Log.logger(this).error(e);
			return Collections.emptyList();
		}
	}

}
