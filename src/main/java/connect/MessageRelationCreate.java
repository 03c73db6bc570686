/*
 * For each communication diagram of a Connect's UML model, builds an Activity in the package named
 * after the diagram with "_messageRelation" appended, then opens an activity diagram for it. Any
 * earlier activity with that name is removed first. The activity gets one opaque action per
 * distinct message name and one control flow per message pair. The activity field is the current
 * target shared by the helpers, so createDiagram must run before the node, edge and diagram steps.
 */
package connect;

import brateTor.Pair;
import brateTor.Relation;
import brateTor.cbMessage;
import brateTor.cd.CommunicationDiagram;

import com.ibm.xtools.modeler.ui.UMLModeler;
import com.ibm.xtools.uml.ui.diagram.IUMLDiagramHelper;
import com.ibm.xtools.umlnotation.UMLDiagramKind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.ActivityEdge;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;

public class MessageRelationCreate {
	private Set<cbMessage> messages;
	private Relation<cbMessage> relaitons;
	//create element
	private Activity activity;
	
	/**
	 * constructor
	 * create message relation diagram
	 * @param Connection UML connection
	 */
	public MessageRelationCreate(Connect Connection) {
		// Each diagram is handled fully, from activity to opened editor, before the next one;
		// setAttr refills the per-diagram fields first.
		for(CommunicationDiagram cd : Connection.getUML().getCDs()) {
			setAttr(cd);
			createMessageRelationDiagram(cd, Connection);
		}
	}

	private void setAttr(CommunicationDiagram cd) {
		messages = new HashSet<cbMessage>();
		//add
		messages.addAll(cd.getMessages());
		relaitons = cd.getMessageRelation();
	}
	
	/**
	 * Messages are created before relations because each edge finds its endpoints by looking up
	 * nodes by name.
	 */
	private void createMessageRelationDiagram(CommunicationDiagram cd,Connect Connection) {
		createDiagram(cd, Connection);
		for(cbMessage message : cd.getMessages()) {
			createMessage(message);
		}
		for(Pair<cbMessage> relation : cd.getMessageRelation().getPairs()) {
			createRelation(relation);
		}
		createActivityDiagram();
	}
	
	// create message relation diagram
	private void createDiagram(CommunicationDiagram cd,Connect Connection) {
		// Example: a communication diagram named "Order" yields an activity named
		// "Order_messageRelation".
		String activity_name = cd.getName()+"_messageRelation";
		// The package's list of Activity-typed contents is edited in place, so the removals and
		// the add below change the package itself.
		List<Object> list = (List<Object>) Connection.getPackage().eGet(PackageUtil.findFeature(Connection.getPackage().eClass(), UMLPackage.eINSTANCE.getActivity()));
		activity = UMLFactory.eINSTANCE.createActivity();
		// Matches are collected first and removed afterwards, because removing from the list while
		// iterating over it would fail.
		List<Activity> delete_list = new ArrayList<Activity>();
		for(Object object : list) {
			// existing activity with the same name
			if(object instanceof Activity) {
				if(activity_name.equals(((Activity)object).getName()))
					delete_list.add((Activity)object);
			}
		}
		list.removeAll(delete_list);
		activity.setName(activity_name);
		//create
		list.add(activity);
	}
	
	//create diagram
	private void createActivityDiagram() {
		IUMLDiagramHelper dgmHelper = UMLModeler.getUMLDiagramHelper();
		List<Diagram> dgms = dgmHelper.getDiagrams(activity);
		// An existing diagram on the activity is reused, taking the first one; a new activity
		// diagram is created only when there is none.
		Diagram dgm;
		// no diagram yet->create
		if(dgms.size() == 0)
			dgm = dgmHelper.createDiagram(activity,UMLDiagramKind.ACTIVITY_LITERAL, activity);
		else
			dgm = dgms.get(0);
		dgm.setName(activity.getLabel());
		dgmHelper.openDiagramEditor(dgm);
	}

	private void createMessage(cbMessage message) {
		// Nodes are keyed by name, so messages that share a name map to one node and later ones
		// are skipped.
		if(activity.getNode(message.getName())!=null)
			return;
		activity.createNode(message.getName(), UMLPackage.Literals.OPAQUE_ACTION);
	}

	private void createRelation(Pair<cbMessage> relation) {
		// have already had ActivityEdge->return
		for (ActivityEdge exists : activity.getEdges()) {
			// Objects.equals tolerates null names. An edge whose source and target names match the
			// pair's pre and next names counts as already present, so duplicate pairs yield one
			// edge.
			if (Objects.equals(exists.getSource().getName(), relation.getPre().getName()) &&
					Objects.equals(exists.getTarget().getName(), relation.getNext().getName())) {
				return;
			}
		}
		//create
		final ActivityEdge edge = activity.createEdge("", UMLPackage.Literals.CONTROL_FLOW);
		//set source
		edge.setSource(activity.getNode(relation.getPre().getName()));
		//set target
		edge.setTarget(activity.getNode(relation.getNext().getName()));
	}
}
