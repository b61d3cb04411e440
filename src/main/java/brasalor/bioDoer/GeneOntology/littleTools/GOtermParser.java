/*
 * Builds a GO term database from an obo file, parses a gene-to-GO table against it, and writes
 * tab-separated views: gene to GO terms, GO term to genes, and optionally GO term to genes at one
 * level. init must run first, since it fills the GOdb and curEnrich fields that every getter and
 * writer reads and that are null until then. Each writer looks up namespace and name for every GO
 * id in the GOdb hash and prints ids in their padded GO: form.
 */
package brasalor.bioDoer.GeneOntology.littleTools;

import brasalor.bioIO.GeneOntology.EnrichMent.GOLevelGetter;
import brasalor.bioIO.GeneOntology.EnrichMent.GOTermEnrichment;
import brasalor.bioIO.GeneOntology.EnrichMent.GObasicOboDatabase;
import brasalor.bioIO.GeneOntology.EnrichMent.GOoboTerm;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import sybeLia.ArgsParser;

public class GOtermParser
{
	private String oboFile;
	private String gene2GOFile;

	private GOTermEnrichment curEnrich;
	private GObasicOboDatabase GOdb;

	public String getOboFile()
	{
		return oboFile;
	}

	public void setOboFile(String oboFile)
	{
		this.oboFile = oboFile;
	}

	public String getGene2GOFile()
	{
		return gene2GOFile;
	}

	public void setGene2GOFile(String gene2GOFile)
	{
		this.gene2GOFile = gene2GOFile;
	}

	public void init() throws IOException
	{
		// setup GO database
		GOdb = new GObasicOboDatabase();
		GOdb.setDatabaseFile(oboFile);
		// The hash is keyed by the numeric part of a GO id, the same integer form the writers use
		// to look terms up.
		HashMap<Integer, GOoboTerm> goHashDb = GOdb.makeDB().getDbHash();

		// init enrichment values

		GOLevelGetter glg = new GOLevelGetter(goHashDb);
		this.curEnrich = new GOTermEnrichment(glg);
		this.curEnrich.readGene2GoFile(gene2GOFile);
		this.curEnrich.parseAllGO();
	}

	public HashMap<String, HashSet<Integer>> getParsedGene2Go()
	{
		return this.curEnrich.getParsedGene2Go();
	}

	public HashMap<Integer, HashSet<String>> getParsedGo2Gene()
	{
		return this.curEnrich.getParsedGo2Genes();
	}

	public HashMap<Integer, HashSet<String>> getParsedGoAtLevel(int GoLevel)
	{
		return this.curEnrich.getParsedLevelAt(GoLevel);
	}

	/**
	 * Writes one row per gene and GO id pair; each row ends with an extra tab before the newline,
	 * and row order follows HashMap iteration, so it is not sorted.
	 */
	public void writeParsedGene2Go(File outFile) throws IOException
	{
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
		bw.write("GeneId\tGoId\tGoNameSpace\tGoName\n");
		HashMap<String, HashSet<Integer>> gene2Go = this.getParsedGene2Go();
		for (String geneId : gene2Go.keySet())
		{
			HashSet<Integer> GOs = gene2Go.get(geneId);
			for (int GoId : GOs)
			{
				String nameSpace = GOdb.getDbHash().get(GoId).getNameSpace();
				String name = GOdb.getDbHash().get(GoId).getName();
				bw.write(geneId + "\t" + this.getGOFullId(GoId) + "\t" + nameSpace + "\t" + name
						+ "\t\n");
			}
		}
		bw.flush();
		bw.close();
	}

	public void writeParsedGo2Gene(File outFile) throws IOException
	{
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
		bw.write("GoId\tGoNameSpace\tGoName\tGeneId\n");
		HashMap<Integer, HashSet<String>> go2Gene = this.getParsedGo2Gene();
		for (int goId : go2Gene.keySet())
		{
			// Namespace, name and padded id are looked up once per GO term and reused for every
			// gene row under it.
			String nameSpace = GOdb.getDbHash().get(goId).getNameSpace();
			String name = GOdb.getDbHash().get(goId).getName();
			HashSet<String> Genes = go2Gene.get(goId);
			String GoId = this.getGOFullId(goId);
			for (String geneId : Genes)
			{
				bw.write(GoId + "\t" + nameSpace + "\t" + name + "\t" + geneId + "\n");
			}
		}
		bw.flush();
		bw.close();
	}

	/**
	 * Same layout as writeParsedGo2Gene, but the map comes from the level query, so only the terms
	 * the enrichment returns for GoLevels appear.
	 */
	public void writeParsedGo2GeneAtLevels(File outFile, int GoLevels) throws IOException
	{
		BufferedWriter bw = new BufferedWriter(new FileWriter(outFile));
		bw.write("GoId\tGoNameSpace\tGoName\tGeneId\n");
		HashMap<Integer, HashSet<String>> go2Gene = this.getParsedGoAtLevel(GoLevels);
		for (int goId : go2Gene.keySet())
		{
			String nameSpace = GOdb.getDbHash().get(goId).getNameSpace();
			String name = GOdb.getDbHash().get(goId).getName();
			HashSet<String> Genes = go2Gene.get(goId);
			String GoId = this.getGOFullId(goId);
			for (String geneId : Genes)
			{
				bw.write(GoId + "\t" + nameSpace + "\t" + name + "\t" + geneId + "\n");
			}
		}
		bw.flush();
		bw.close();
	}

	/**
	 * Left-pads the number with zeros to seven digits: 8150 has length 4, so three zeros are
	 * added, giving GO:0008150. A number of seven or more digits gets no padding.
	 */
	private String getGOFullId(int goId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("GO:");
		String GoId = Integer.toString(goId);
		int len = GoId.length();
		for (int count = 0; count < 7 - len; count++)
		{
			sb.append("0");
		}
		return sb.append(GoId).toString();
	}

	public static void main(String[] args) throws IOException
	{
		ArgsParser ap = new ArgsParser();
		ap.addArgs("--oboFile", "Set the path to go-basic.obo file");
		ap.addArgs("--gene2Go",
				"Set input Gene2Go file, format as 'geneIdsepByComma\tgoIdsepByComma\'");
		// Defaults to 0, which together with the check below skips the level file.
		ap.addArgs("--level", "Set if u want to get additional ParsedGo2GeneId File, should bigger than 1",
				"0");
		if (ap.parseArgs(args))
		{
			String oboFileName = ap.getValue("--oboFile");
			String gene2Go = ap.getValue("--gene2Go");
			int level = Integer.parseInt(ap.getValue("--level"));

			// Output names are the gene2Go path plus fixed suffixes, so the files land beside the
			// input; with --level 3 the third name ends in .Go2Gene.Level3.xls.
			String outGene2Go = gene2Go + ".TBtools.Parsed.Gene2Go.xls";
			String outGo2Gene = gene2Go + ".TBtools.Parsed.Go2Gene.xls";
			String outGo2GeneAtLevel = gene2Go + ".TBtools.Parsed.Go2Gene.Level"
					+ Integer.toString(level) + ".xls";

			GOtermParser gp = new GOtermParser();
			gp.setOboFile(oboFileName);
			gp.setGene2GOFile(gene2Go);

			gp.init();

			gp.writeParsedGene2Go(new File(outGene2Go));
			gp.writeParsedGo2Gene(new File(outGo2Gene));
			// Only levels of 2 or more produce the level file; 0 and 1 are ignored.
			if (level >= 2)
			{
				gp.writeParsedGo2GeneAtLevels(new File(outGo2GeneAtLevel), level);
			}

		}
		else
		{
			// On a failed parse only the error and help text are printed, and nothing is read or
			// written.
			System.err.println(ap.getErrInfo());
			System.err.println(ap.getHelpinfo());
		}
	}

}
