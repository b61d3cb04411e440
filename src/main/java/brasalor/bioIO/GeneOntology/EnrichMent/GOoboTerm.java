/*
 * Holds one parsed ontology term. It has scalar fields for id, name, namespace, definition,
 * comment and the obsolete flag. Each ID-valued relation is an Integer list, and each text-valued
 * entry is a String list. GObasicOboReader fills the scalars through the setters. It fills the
 * lists by appending to the list objects the getters return, so those lists must start out
 * non-null.
 */
package brasalor.bioIO.GeneOntology.EnrichMent;

import java.util.ArrayList;

public class GOoboTerm {
	/**
	 * Holds only the numeric part of the term ID, with no prefix or leading zeros, so 1 stands for
	 * "GO:0000001".
	 */
	private int id;
    private String name;
    private String nameSpace;
    private String def;
    private String comment;
    /**
     * Stays false unless an "is_obsolete" line was seen, and the reader never looks at that line's
     * value.
     */
    private boolean is_obsolete;


    /**
     * Prints every field, with lists in their own bracketed form, so a debugging dump shows the
     * whole parsed term.
     */
    @Override
    public String toString(){
    	return "GoTerm{" +
                "id=" + id +
                ", name=" + name +
                ", nameSpace=" + nameSpace +
                ", def=" + def +
                ", comment=" + comment +
                ", is_obsolete=" + is_obsolete +
                ", considers=" + considers +
                ", repalced_by=" + replaced_by +
                ", is_a=" + is_a +
                ", alt_ids=" + alt_ids +
                ", subsets=" + subsets +
                ", synonym=" + synonym +
                ", xref=" + xref +
                ", negatively_regulates=" + negatively_regulates +
                ", part_of=" + part_of +
                ", positively_regulates=" + positively_regulates +
                ", regulates=" + regulates +
                '}';
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isIs_obsolete() {
		return is_obsolete;
	}

	public void setIs_obsolete(boolean is_obsolete) {
		this.is_obsolete = is_obsolete;
	}

	/**
	 * Returns the live list, so a caller's additions change this term. The reader relies on that
	 * when it adds entries.
	 */
	public ArrayList<Integer> getConsiders() {
		return considers;
	}

	/**
	 * Replaces the list reference outright. Later getter calls then return the new list, not a
	 * copy.
	 */
	public void setConsiders(ArrayList<Integer> considers) {
		this.considers = considers;
	}

	public ArrayList<Integer> getRepalced_by() {
		return replaced_by;
	}

	public void setRepalced_by(ArrayList<Integer> replaced_by) {
		this.replaced_by = replaced_by;
	}

	public ArrayList<Integer> getIs_a() {
		return is_a;
	}

	public void setIs_a(ArrayList<Integer> is_a) {
		this.is_a = is_a;
	}

	public ArrayList<Integer> getAlt_ids() {
		return alt_ids;
	}

	public void setAlt_ids(ArrayList<Integer> alt_ids) {
		this.alt_ids = alt_ids;
	}

	public ArrayList<String> getSubsets() {
		return subsets;
	}

	public void setSubsets(ArrayList<String> subsets) {
		this.subsets = subsets;
	}

	public ArrayList<String> getSynonym() {
		return synonym;
	}

	public void setSynonym(ArrayList<String> synonym) {
		this.synonym = synonym;
	}

	public ArrayList<String> getXref() {
		return xref;
	}

	public void setXref(ArrayList<String> xref) {
		this.xref = xref;
	}

	public ArrayList<Integer> getNegatively_regulates() {
		return negatively_regulates;
	}

	public void setNegatively_regulates(ArrayList<Integer> negatively_regulates) {
		this.negatively_regulates = negatively_regulates;
	}

	public ArrayList<Integer> getPart_of() {
		return part_of;
	}

	public void setPart_of(ArrayList<Integer> part_of) {
		this.part_of = part_of;
	}

	public ArrayList<Integer> getPositively_regulates() {
		return positively_regulates;
	}

	public void setPositively_regulates(ArrayList<Integer> positively_regulates) {
		this.positively_regulates = positively_regulates;
	}

	public ArrayList<Integer> getRegulates() {
		return regulates;
	}

	public void setRegulates(ArrayList<Integer> regulates) {
		this.regulates = regulates;
	}

	/**
	 * These lists are declared after the methods, but Java runs field initializers at
	 * construction. Every new term therefore starts with empty, non-null lists.
	 */
	private ArrayList<Integer> considers = new ArrayList<Integer>();
    private ArrayList<Integer>replaced_by = new ArrayList<Integer>();
    private ArrayList<Integer>is_a = new ArrayList<Integer>();

    private ArrayList<Integer> alt_ids = new ArrayList<Integer>();
    /**
     * String lists keep the raw text after the tag, including any quotes, qualifiers or trailing
     * comments.
     */
    private ArrayList<String>subsets = new ArrayList<String>();
    private ArrayList<String>synonym = new ArrayList<String>();
    private ArrayList<String> xref = new ArrayList<String>();

    private ArrayList<Integer> negatively_regulates = new ArrayList<Integer>();
    private ArrayList<Integer> part_of = new ArrayList<Integer>();
    private ArrayList<Integer> positively_regulates = new ArrayList<Integer>();
    private ArrayList<Integer> regulates = new ArrayList<Integer>();
}
