package brasalor.bioDoer.GeneOntology.Annotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads a BLAST XML report (-outfmt 5): for each query (first word of its definition) the ids of
 * the hits that have an HSP with e-value at most maxEvalue and query coverage at least minCov.
 * A hit's ids are its accession and the '|'-separated parts of its id and of the first word of
 * its definition; a database made without -parse_seqids gives "gnl|BL_ORD_ID|n" ids and
 * accessions that are BLAST's ordinal numbers, so such a hit's ids come from its definition alone.
 */
public class XmlQuery2GiExtracter {

	private File blastxml;
	private double maxEvalue;
	private double minCov;

	public XmlQuery2GiExtracter setBlastxml(File blastxml) {
		this.blastxml = blastxml;
		return this;
	}

	public XmlQuery2GiExtracter setMaxEvalue(String maxEvalue) {
		this.maxEvalue = Double.parseDouble(maxEvalue);
		return this;
	}

	/**
	 * Coverage is a fraction, so 0.5 means half the query, not 50.
	 */
	public XmlQuery2GiExtracter setMinCov(String minCov) {
		this.minCov = Double.parseDouble(minCov);
		return this;
	}

	public HashMap<String, HashSet<String>> extract() throws IOException, XMLStreamException {
		HashMap<String, HashSet<String>> query2Ids = new HashMap<>();
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// With DTD processing off, the reader does not load the external DTD named in the report's
		// DOCTYPE.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		try (InputStream in = new FileInputStream(blastxml)) {
			XMLStreamReader xr = factory.createXMLStreamReader(in);
			String query = null;
			double queryLen = 0;
			HashSet<String> hitIds = new HashSet<>();
			boolean isHitPassed = false;
			boolean isOrdinal = false;
			double evalue = 0;
			long queryFrom = 0;
			while (xr.hasNext()) {
				int event = xr.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					switch (xr.getLocalName()) {
						case "Iteration_query-def":
							// Keeps only the first word, so descriptions after it do not split one
							// query into many.
							query = xr.getElementText().trim().split("\\s+")[0];
							break;
						case "Iteration_query-len":
							queryLen = Double.parseDouble(xr.getElementText().trim());
							break;
						case "Hit":
							// Each hit starts with no ids and not passed, so one hit's values do
							// not carry into the next.
							hitIds = new HashSet<>();
							isHitPassed = false;
							break;
						case "Hit_id":
							String hitId = xr.getElementText().trim();
							// Hit_id comes before Hit_accession within a Hit, so this flag is set
							// before the accession is read.
							isOrdinal = hitId.startsWith("gnl|BL_ORD_ID|");
							if (!isOrdinal) {
								// For example, "gi|123|ref|NP_1.1|" adds gi, 123, ref and NP_1.1.
								addParts(hitIds, hitId);
							}
							break;
						case "Hit_def":
							// The definition's first word is always added, ordinal or not.
							addParts(hitIds, xr.getElementText().trim().split("\\s+")[0]);
							break;
						case "Hit_accession":
							if (!isOrdinal) {
								addParts(hitIds, xr.getElementText().trim());
							}
							break;
						case "Hsp_evalue":
							evalue = Double.parseDouble(xr.getElementText().trim());
							break;
						case "Hsp_query-from":
							// Kept for the Hsp_query-to that follows it in the same HSP.
							queryFrom = Long.parseLong(xr.getElementText().trim());
							break;
						case "Hsp_query-to":
							long queryTo = Long.parseLong(xr.getElementText().trim());
							// Coverage is (|to - from| + 1) / query length. The abs allows
							// reversed coordinates. For example, from 10 to 109 on a 200-long
							// query gives 0.5. One passing HSP is enough for the hit.
							if (evalue <= maxEvalue && (Math.abs(queryTo - queryFrom) + 1) / queryLen >= minCov) {
								isHitPassed = true;
							}
							break;
						default:
							break;
					}
				} else if (event == XMLStreamConstants.END_ELEMENT && xr.getLocalName().equals("Hit") && isHitPassed) {
					// Added at the closing tag, once all the hit's ids are known. A query with no
					// passing hit gets no entry.
					query2Ids.computeIfAbsent(query, k -> new HashSet<>()).addAll(hitIds);
				}
			}
			xr.close();
		}
		return query2Ids;
	}

	private static void addParts(HashSet<String> ids, String text) {
		// Empty parts, e.g. from "||" or a leading '|', are skipped.
		for (String part : text.split("\\|")) {
			if (!part.isEmpty()) {
				ids.add(part);
			}
		}
	}
}
