/*
 * Collects a 3D scene as parallel tables of points, edges, faces and quad faces, then hands it to
 * jReality factories in one pass and shows it in a viewer window. Each round starts with
 * initViewer, which resets the tables and seeds each one with a degenerate dummy entry. Only on
 * its first call does initViewer also build the scene-graph components and open the viewer. The
 * add and end methods append entries so that the per-item lists stay aligned by index, with null
 * entries marking where an edge or face ends. addMesh and addSphere instead write grid points
 * straight into reusable QuadMeshFactory slots, counted by meshIndex. buildGeometry then turns the
 * tables into arrays, updates every factory and hides the mesh slots this round did not use.
 */
package de.telnetec.geometry.formula;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.geometry.IndexedLineSetFactory;
import de.jreality.geometry.QuadMeshFactory;
import de.jreality.scene.Appearance;
import de.jreality.scene.Camera;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.data.Attribute;
import de.jreality.scene.data.DoubleArray;
import de.jreality.ui.viewerapp.ViewerApp;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class JRealitySceneBuilder
{
	// tables to collect the scene description (the scene is created in one run at the end)
	ArrayList points = new ArrayList();
	/**
	 * Per edge, this list holds two 4-component coordinate arrays followed by a null separator, so
	 * three entries per edge.
	 */
	ArrayList segmentCoords = new ArrayList();
	/**
	 * Vertices of all faces in order; a null entry closes the face made of the vertices since the
	 * previous null.
	 */
	ArrayList faceVertices = new ArrayList();
	/**
	 * Same layout as faceVertices, but each quad face is closed by endQuad instead of endFace.
	 */
	ArrayList quadVertices = new ArrayList();
	/**
	 * pointRadii, pointAlphas and pointColors each get exactly one entry per addPoint, so index i
	 * in each belongs to points.get(i).
	 */
	ArrayList pointRadii = new ArrayList();
	ArrayList pointAlphas = new ArrayList();
	ArrayList pointColors = new ArrayList();
	/**
	 * edgeRadii, edgeAlphas and edgeColors hold one entry per edge, in addEdge order, not one per
	 * segment vertex.
	 */
	ArrayList edgeRadii = new ArrayList();
	ArrayList edgeAlphas = new ArrayList();
	ArrayList edgeColors = new ArrayList();
	/**
	 * faceAlphas and faceColors get one entry per endFace; quadColors gets one per endQuad, and no
	 * quad alpha is stored.
	 */
	ArrayList faceAlphas = new ArrayList();
	ArrayList faceColors = new ArrayList();
	ArrayList quadColors = new ArrayList();
	
	// JReality objects to build the scene
	IndexedLineSetFactory pointSetFactory = new IndexedLineSetFactory();
	IndexedLineSetFactory edgeSetFactory = new IndexedLineSetFactory();
	IndexedFaceSetFactory faceSetFactory = new IndexedFaceSetFactory();
	IndexedFaceSetFactory quadFaceSetFactory = new IndexedFaceSetFactory();
	QuadMeshFactory quadMeshFactory = new QuadMeshFactory();
	IndexedFaceSetFactory spareFaceSetFactory = new IndexedFaceSetFactory();
	/**
	 * Set by the first initViewer; later calls only reset the tables and keep the existing
	 * components and window.
	 */
	boolean initialized = false; 

	/**
	 * Each counter grows by one per add or end call and sizes the arrays in buildGeometry;
	 * faceVertexCount and quadVertexCount count vertices, while faceCount and quadFaceCount count
	 * closed faces.
	 */
	int pointCount = 0;
	int edgeCount = 0;
	int faceCount = 0, quadFaceCount = 0;
	int faceVertexCount = 0, quadVertexCount = 0;

	// the root node of the scene graph
	SceneGraphComponent rootComponent = new SceneGraphComponent();
	/**
	 * pointsComponent, edgesComponent, facesComponent and quadFacesComponent are attached under
	 * rootComponent by initViewer.
	 */
	SceneGraphComponent pointsComponent = new SceneGraphComponent();
	SceneGraphComponent edgesComponent = new SceneGraphComponent();
	SceneGraphComponent facesComponent = new SceneGraphComponent();
	SceneGraphComponent quadFacesComponent = new SceneGraphComponent();
	SceneGraphComponent quadMeshComponent = new SceneGraphComponent();
	
	
	/**
	 * meshFactories and meshComponents are parallel and only grow: slot k pairs a factory with the
	 * component that shows it, and later rounds reuse the slots.
	 */
	Vector meshFactories = new Vector();
	Vector meshComponents = new Vector();
	/**
	 * Number of mesh slots used in the current round; addMesh and addSphere increment it and then
	 * take slot meshIndex-1, and buildGeometry hides slots at or beyond it.
	 */
	int meshIndex = 0;
	
	// clear the tables and other counting-vars at the start of a scene construction 	
	private void reset()
	{
		points.clear();
		segmentCoords.clear();
		faceVertices.clear();
		quadVertices.clear();
		
		pointColors.clear();
		
		pointRadii.clear();
		pointAlphas.clear();		
		edgeColors.clear();
		edgeRadii.clear();		
		edgeAlphas.clear();
		faceColors.clear();
		faceAlphas.clear();
		quadColors.clear();
		
		// The counters must be zeroed before the dummy entries below, because adding those entries
		// increments them again.
		pointCount = 0;
		edgeCount = 0;
		faceCount = 0;
		faceVertexCount = 0;
		quadFaceCount = 0;
		quadVertexCount = 0;
		
		// add dummy entries
		addPoint(new Vec(0,0,0), new Complex(0), new Vec(0,0,0), new Complex(0));
		addEdge(new double[]{0,0,0,1}, new double[]{0,0,0,1}, new Complex(0), new Vec(0,0,0), new Complex(0));
		addFaceVertex(new Vec(0,0,0));
		addFaceVertex(new Vec(0,0,0));
		addFaceVertex(new Vec(0,0,0));
		endFace(new Vec(0,0,0), new Complex(0));
		addQuadVertex(new Vec(0,0,0));
		addQuadVertex(new Vec(0,0,0));
		addQuadVertex(new Vec(0,0,0));
		endQuad(new Vec(0,0,0), new Complex(1));
		
		// Mesh slots are kept but counted again from zero, so the next addMesh or addSphere reuses
		// slot 0.
		meshIndex = 0;
	}
	
	
	
	/**
	 * Links the component to the factory's face set and replaces its appearance with fixed
	 * settings: thin lines, plain points and 0.7 transparency. Callers set transparency and color
	 * afterwards, because a new Appearance drops any earlier ones.
	 */
	void applyMeshAppearance(QuadMeshFactory quadMeshFactory, SceneGraphComponent qmc, SceneGraphComponent rootComponent)
	{
		qmc.setGeometry(quadMeshFactory.getIndexedFaceSet());
    	qmc.setAppearance(new Appearance());
    	qmc.getAppearance().setAttribute( "showLines", true );
        qmc.getAppearance().setAttribute( "tubeDraw", false );
        qmc.getAppearance().setAttribute( "tubeRadius", .02 );
    	qmc.getAppearance().setAttribute( "showPoints", true );
        qmc.getAppearance().setAttribute( "spheresDraw", false );
        qmc.getAppearance().setAttribute( "pointRadius", .03 );
        qmc.getAppearance().setAttribute( "transparency",  .7); 
        qmc.getAppearance().setAttribute( "transparencyEnabled", true);
        qmc.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(0, 0, 0));
        qmc.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 0, 0));

	}
	
	
	/**
	 * reset runs on every call, before the initialized check, so the tables are emptied even when
	 * the window already exists.
	 */
	void initViewer()
	{
		reset();
		if( initialized == true)
			return;
		
		initialized = true;
		System.err.println("CLEARING JReality");

    	// Each component gets its factory's geometry object once, here; buildGeometry later only
    	// updates the factories that feed these geometries.
    	pointsComponent.setGeometry(pointSetFactory.getIndexedLineSet());
    	pointsComponent.setAppearance(new Appearance());
    	pointsComponent.getAppearance().setAttribute( "showLines", true );
        pointsComponent.getAppearance().setAttribute( "tubeDraw", true );
        pointsComponent.getAppearance().setAttribute( "tubeRadius", .02 );
    	pointsComponent.getAppearance().setAttribute( "showPoints", true );
        pointsComponent.getAppearance().setAttribute( "spheresDraw", true );
        pointsComponent.getAppearance().setAttribute( "pointRadius", .05 );
        pointsComponent.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(250, 250, 0));
        pointsComponent.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 0, 0));
    	edgesComponent.setGeometry(edgeSetFactory.getIndexedLineSet());
    	edgesComponent.setAppearance(new Appearance());
    	edgesComponent.getAppearance().setAttribute( "showLines", true );
        edgesComponent.getAppearance().setAttribute( "tubeDraw", true );
        edgesComponent.getAppearance().setAttribute( "tubeRadius", .02 );
    	edgesComponent.getAppearance().setAttribute( "showPoints", true );
        edgesComponent.getAppearance().setAttribute( "spheresDraw", true);
        edgesComponent.getAppearance().setAttribute( "pointRadius", .02 );
        edgesComponent.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(250, 250, 0));
        edgesComponent.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 250, 0));
        
    	facesComponent.setGeometry(faceSetFactory.getIndexedFaceSet());
    	facesComponent.setAppearance(new Appearance());
    	facesComponent.getAppearance().setAttribute( "showLines", false );
        facesComponent.getAppearance().setAttribute( "tubeDraw", false );
        facesComponent.getAppearance().setAttribute( "tubeRadius", .02 );
    	facesComponent.getAppearance().setAttribute( "showPoints", false );
        facesComponent.getAppearance().setAttribute( "spheresDraw", false );
        facesComponent.getAppearance().setAttribute( "pointRadius", .03 );
        facesComponent.getAppearance().setAttribute( "transparency", 1 );
        facesComponent.getAppearance().setAttribute( "transparencyEnabled", true);
        facesComponent.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(250, 250, 0));
        facesComponent.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 0, 0));
        
    	quadFacesComponent.setGeometry(quadFaceSetFactory.getIndexedFaceSet());
    	quadFacesComponent.setAppearance(new Appearance());
    	quadFacesComponent.getAppearance().setAttribute( "showLines", false );
        quadFacesComponent.getAppearance().setAttribute( "tubeDraw", false );
        quadFacesComponent.getAppearance().setAttribute( "tubeRadius", .02 );
    	quadFacesComponent.getAppearance().setAttribute( "showPoints", false );
        quadFacesComponent.getAppearance().setAttribute( "spheresDraw", false );
        quadFacesComponent.getAppearance().setAttribute( "pointRadius", .03 );
        quadFacesComponent.getAppearance().setAttribute( "transparency", 1 );
        quadFacesComponent.getAppearance().setAttribute( "transparencyEnabled", false);
        quadFacesComponent.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(250, 250, 0));
        quadFacesComponent.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 0, 0));
        
    	quadMeshComponent.setGeometry(quadMeshFactory.getIndexedFaceSet());
    	quadMeshComponent.setAppearance(new Appearance());
    	quadMeshComponent.getAppearance().setAttribute( "showLines", true );
        quadMeshComponent.getAppearance().setAttribute( "tubeDraw", false );
        quadMeshComponent.getAppearance().setAttribute( "tubeRadius", .02 );
    	quadMeshComponent.getAppearance().setAttribute( "showPoints", true );
        quadMeshComponent.getAppearance().setAttribute( "spheresDraw", false );
        quadMeshComponent.getAppearance().setAttribute( "pointRadius", .03 );
        quadMeshComponent.getAppearance().setAttribute( "transparency",  .7); 
        quadMeshComponent.getAppearance().setAttribute( "transparencyEnabled", true);
        quadMeshComponent.getAppearance().setAttribute( "lineShader.diffuseColor", new Color(0, 0, 0));
        quadMeshComponent.getAppearance().setAttribute( "pointShader.diffuseColor", new Color(250, 0, 0));

    	// Only these four components are attached here; a mesh component is attached by addMesh or
    	// addSphere when its slot is first created.
    	rootComponent.addChild(pointsComponent);
    	rootComponent.addChild(edgesComponent);
    	rootComponent.addChild(facesComponent);
    	rootComponent.addChild(quadFacesComponent);

		  meshFactories.clear();
		  ViewerApp viewerApp = new ViewerApp(rootComponent);
		  viewerApp.setAttachNavigator(false);
		  viewerApp.setAttachBeanShell(false);
		  viewerApp.setShowMenu(true);
		  viewerApp.update();
		  // The last element of the viewer's camera path is the camera; near 0.1 and far 5000
		  // bound the depth range that gets drawn.
		  Camera cam = ((Camera)viewerApp.getViewer().getCameraPath().getLastElement());
		  cam.setFar(5000);
		  cam.setNear(.1);
		  
		  // The current look and feel is saved before the window is displayed and set again
		  // afterwards, so the rest of the application keeps the one it had before.
		  LookAndFeel lAndF = UIManager.getLookAndFeel();
		  
		  viewerApp.getFrame().setSize(300, 300);
		  viewerApp.display();
		  ((Component)viewerApp.getViewer().getViewingComponent()).setBackground(Color.red); 
		  try
		  {
			  UIManager.setLookAndFeel(lAndF);
		  }
		  catch( UnsupportedLookAndFeelException ex)
		  {
			  ex.printStackTrace();
		  }
	}
	
	
	
	/**
	 * Array sizes come from the counters, which match the table contents because each add or end
	 * call bumps its counter once per entry it appends.
	 */
	void buildGeometry()
	{
		// extract the read data into the arrays used by IndexedLineset, IndexedFaceset DoubleArray ...
		double pointCoords[][] = new double[points.size()][3];
		// Colors are RGBA: the three color components plus the stored alpha as the fourth value.
		double pointColors[][] = new double[points.size()][4];
		double pointRadii[] = new double[points.size()];
    	
		// Two 4-component vertices per edge; the fourth value comes from the input arrays, which
		// addEdgeFromLists sets to 1 when it gets only three coordinates.
		double segmentCoords[][] = new double[edgeCount*2][4];
		double edgeColors[][] = new double[edgeCount][4];
		double segmentColors[][] = new double[edgeCount*2][4];
		double edgeRadii[] = new double[edgeCount];
		
		double faceCoords[][] = new double[faceVertexCount][3];
		double faceColors[][] = new double[faceCount][4];
		
		double quadCoords[][] = new double[quadVertexCount][3];
		double quadColors[][] = new double[quadFaceCount][4];
		
	
		for (int i = 0; i < points.size(); i++)
		{
			Vec p = (Vec) points.get(i);
			Vec c = (Vec) this.pointColors.get(i);
			
			pointCoords[i][0] = p.re1;
			pointCoords[i][1] = p.re2;
			pointCoords[i][2] = p.re3;
			pointColors[i][0] = c.re1;
			pointColors[i][1] = c.re2;
			pointColors[i][2] = c.re3;
			pointColors[i][3] = ((Complex)pointAlphas.get(i)).re;
			pointRadii[i] = ((Complex)this.pointRadii.get(i)).re;
		}
         
		// j counts only non-null entries, so it is the vertex index and j/2 is the edge it belongs
		// to. For example, [a, b, null, c, d, null] puts a and b at j 0 and 1 for edge 0, and c
		// and d at j 2 and 3 for edge 1.
		int j = 0;  
		for ( int i = 0; i < this.segmentCoords.size(); i++) 
    	{
			if( this.segmentCoords.get(i) != null)
			{
				double c[] = (double[])this.segmentCoords.get(i);
				segmentCoords[j][0] = c[0];
				segmentCoords[j][1] = c[1];
				segmentCoords[j][2] = c[2];
				segmentCoords[j][3] = c[3];
				
				// Both vertices of an edge take that edge's color and alpha as their vertex
				// colors.
				Vec ce = (Vec)this.edgeColors.get(j/2);
				segmentColors[j][0] = ce.re1;
				segmentColors[j][1] = ce.re2;
				segmentColors[j][2] = ce.re3;
				segmentColors[j][3] = ((Complex)edgeAlphas.get(j/2)).re;
				j++;
			}
    	}

		// Edge i joins vertices 2i and 2i+1, which is how the loop above laid out segmentCoords;
		// edge 2, for example, gets {4, 5}.
		int indices[][] = new int[edgeCount][2];
		int index = 0;
		
		for ( int i = 0; i < indices.length; i++) 
    	{
	    	indices[i][0] = index;
	    	indices[i][1] = index + 1;
	    	
	    	Vec c = (Vec)this.edgeColors.get(i);
	    	edgeColors[i][0] = c.re1;
	    	edgeColors[i][1] = c.re2;
	    	edgeColors[i][2] = c.re3;
	    	edgeColors[i][3] = ((Complex)edgeAlphas.get(i)).re;
			edgeRadii[i] = ((Complex)this.edgeRadii.get(i)).re;
	    	
	    	index ++;
			index ++;
    	}
		
		// The one-element initial array is replaced right away; faceIndices gets one row per
		// closed face.
		int faceIndices[][] = {{0,0}};
		j = 0;
		faceIndices = new int[faceCount][];
		int startIndex = 0, ind = 0;
		// Non-null vertices are copied in order, and each null closes a face whose indices run
		// from startIndex to j-1. For example, [v0, v1, v2, null, v3, v4, v5, v6, null] gives the
		// faces {0,1,2} and {3,4,5,6}. Vertices after the last null are copied into faceCoords but
		// belong to no face.
		for ( int i = 0; i < faceVertices.size(); i++) 
    	{
			if( faceVertices.get(i) != null)
			{
				Vec v = (Vec)faceVertices.get(i);
				faceCoords[j][0] = v.re1;
				faceCoords[j][1] = v.re2;
				faceCoords[j][2] = v.re3;
				j++;
			}
			else
			{
				// This local vertex count of the closed face hides the faceCount field inside this
				// block.
				int faceCount = j-startIndex;
				int inds[] = new int[faceCount];
				for ( int k2 = 0; k2 < faceCount; k2++)
					inds[k2] = startIndex+k2;
				faceIndices[ind] = inds;
				
				// ind counts closed faces, so it also indexes faceColors and faceAlphas, which
				// endFace filled once per face.
				Vec c = (Vec)this.faceColors.get(ind);
				faceColors[ind][0] = c.re1;
				faceColors[ind][1] = c.re2;
				faceColors[ind][2] = c.re3;
				faceColors[ind][3] = ((Complex)faceAlphas.get(ind)).re;
		   	   	
    	   	   	ind++;
    	   	   	startIndex = j;
			}
    	}

		j = 0;
		int quadFaceIndices[][] = new int[quadFaceCount][];
		startIndex = 0;
		ind = 0;
		// Quad faces are split on nulls exactly as the faces above.
		for ( int i = 0; i < quadVertices.size(); i++) 
    	{
			if( quadVertices.get(i) != null)
			{
				Vec v = (Vec)quadVertices.get(i);
				quadCoords[j][0] = v.re1;
				quadCoords[j][1] = v.re2;
				quadCoords[j][2] = v.re3;
				j++;
			}
			else
			{
				int faceCount = j-startIndex;
				int inds[] = new int[faceCount];
				for ( int k2 = 0; k2 < faceCount; k2++)
					inds[k2] = startIndex+k2;
				quadFaceIndices[ind] = inds;
				
				Vec c = (Vec)this.quadColors.get(ind);
				quadColors[ind][0] = c.re1;
				quadColors[ind][1] = c.re2;
				quadColors[ind][2] = c.re3;
				// The alpha is fixed at 1.0 because endQuad stores only a color.
				quadColors[ind][3] = 1.0;
		   	   	
    	   	   	ind++;
    	   	   	startIndex = j;
			}
    	}

    	// set the IndexedLineset-Factory and update it (which creates the IndexedLineset Geometry)
    	pointSetFactory.setVertexCount(pointCoords.length);
    	// Points go in as vertices of a line set, each with its RGBA color and a RADII value.
    	pointSetFactory.setVertexCoordinates(pointCoords);
    	pointSetFactory.setVertexColors(pointColors);
        pointSetFactory.setVertexAttribute(Attribute.RADII,new DoubleArray(pointRadii));
        pointSetFactory.update();
        
    	// Edge colors are set both per edge and per vertex with the same values, along with one
    	// RADII value per edge.
    	edgeSetFactory.setVertexCount(segmentCoords.length);
    	edgeSetFactory.setVertexCoordinates(segmentCoords);
    	edgeSetFactory.setLineCount(indices.length);
    	edgeSetFactory.setEdgeIndices(indices);
    	edgeSetFactory.setEdgeColors(edgeColors);
    	edgeSetFactory.setVertexColors(segmentColors);
    	edgeSetFactory.setEdgeAttribute(Attribute.RADII, new DoubleArray(edgeRadii));
    	edgeSetFactory.update();

    	// A line count of 0 and no edges generated from faces leave the faces without edge lines;
    	// face normals are generated for shading.
    	faceSetFactory.setVertexCount(faceCoords.length);
    	faceSetFactory.setVertexCoordinates(faceCoords);
    	faceSetFactory.setFaceCount(faceIndices.length);
    	faceSetFactory.setFaceIndices(faceIndices);
    	faceSetFactory.setLineCount(0);
    	faceSetFactory.setGenerateFaceNormals(true);
    	faceSetFactory.setGenerateEdgesFromFaces(false);
    	faceSetFactory.setFaceColors(faceColors);
    	faceSetFactory.update();

    	quadFaceSetFactory.setVertexCount(quadCoords.length);
    	quadFaceSetFactory.setVertexCoordinates(quadCoords);
    	quadFaceSetFactory.setFaceCount(quadFaceIndices.length);
    	quadFaceSetFactory.setFaceIndices(quadFaceIndices);
    	quadFaceSetFactory.setLineCount(0);
    	quadFaceSetFactory.setGenerateFaceNormals(true);
    	quadFaceSetFactory.setGenerateEdgesFromFaces(false);
    	quadFaceSetFactory.setFaceColors(quadColors);
    	quadFaceSetFactory.update();

    	// Every factory created so far is updated, including slots this run did not refill. Those
    	// keep their previous coordinates but their components are hidden.
    	for( Iterator iter = meshFactories.iterator(); iter.hasNext();)
    	{
    		QuadMeshFactory qmf = (QuadMeshFactory)iter.next();
	    	// Face normals, vertex normals and edges are regenerated each time, so they follow the
	    	// coordinates that addMesh or addSphere set in this round.
	    	qmf.setGenerateFaceNormals(true);
	    	qmf.setGenerateVertexNormals(true);
	    	qmf.setGenerateEdgesFromFaces(true);
	    	qmf.update();
    	}
    	// For example, with three slots and meshIndex 2, slots 0 and 1 are shown and slot 2 is
    	// hidden.
    	for( int k = 0; k < meshComponents.size(); k++)
    		((SceneGraphComponent)meshComponents.get(k)).setVisible(k < meshIndex);

	}
	
	
	/**
	 * Defaults are used when an add or end call passes null: points are red with radius 0.05,
	 * edges green with radius 0.02, faces and quads blue, and all have alpha 1.
	 */
	Complex defaultPointRadius = new Complex(0.05), defaultPointAlpha = new Complex(1);
	Vec defaultPointColor = new Vec(1,0,0) ;
	
	Complex defaultEdgeRadius = new Complex(0.02), defaultEdgeAlpha = new Complex(1);
	Vec defaultEdgeColor = new Vec(0,1,0) ;
	

	Complex defaultFaceAlpha = new Complex(1);
	Vec defaultFaceColor = new Vec(0,0,1) ;
	
	// add a point to the scene. Save its coordinates, color, transparency
	void addPoint(Vec p, Complex radius, Vec colorVec, Complex alpha)
	{
		// Each of the three attribute lists gets exactly one entry per point, falling back to the
		// default when the argument is null, which keeps the lists index-aligned with points.
		if( radius != null)
			pointRadii.add(radius);
		else
			pointRadii.add(defaultPointRadius);
		if( colorVec != null)
			pointColors.add(new Vec(colorVec));
		else
			pointColors.add(defaultPointColor);
		if( alpha != null)
			pointAlphas.add(new Complex(alpha));
		else
			pointAlphas.add(defaultPointAlpha);
			
		points.add(new Vec(p));
		pointCount++;
	}
	/**
	 * Reads the real parts of each list's first three entries as x, y and z, and a fourth entry as
	 * w only when the list has exactly four entries; otherwise w is 1. For example, the list (2,
	 * 3, 4) gives {2, 3, 4, 1}.
	 */
	void addEdgeFromLists(FormulaList p1, FormulaList p2, Complex radius, Vec colorVec, Complex alpha)
	{
		addEdge(new double[]{((Complex)p1.get(0)).re,((Complex)p1.get(1)).re,((Complex)p1.get(2)).re,p1.size()==4?((Complex)p1.get(3)).re:1}, 
				new double[]{((Complex)p2.get(0)).re,((Complex)p2.get(1)).re,((Complex)p2.get(2)).re,p2.size()==4?((Complex)p2.get(3)).re:1}, 
				 radius,  colorVec, alpha);
	}
	
	void addEdge(double[] p1, double[] p2, Complex radius, Vec colorVec, Complex alpha)
	{
		 
		// One radius, color and alpha per edge, each defaulting when null, keeps the edge lists
		// index-aligned in buildGeometry.
		if( radius != null)
			edgeRadii.add(radius);
		else
			edgeRadii.add(defaultEdgeRadius);
		if( colorVec != null)
			edgeColors.add(new Vec(colorVec));
		else
			edgeColors.add(defaultEdgeColor);
		if( alpha != null)
			edgeAlphas.add(new Complex(alpha));
		else
			edgeAlphas.add(defaultEdgeAlpha);
		
		// The arrays are stored as given, so later changes to them by the caller show up in the
		// next buildGeometry; the trailing null is the separator that buildGeometry skips.
		segmentCoords.add(p1);
		segmentCoords.add(p2);
		segmentCoords.add(null);
		edgeCount++;
	}

	// add a face-vertex to the face currently worked on
	void addFaceVertex(Vec p)
	{
		// The vertex joins the face that the next endFace closes; vertices added without a later
		// endFace stay out of every face.
		faceVertices.add(new Vec(p));
		faceVertexCount++;
	}
	// add a face-vertex to the quad face currently worked on
	void addQuadVertex(Vec p)
	{
		quadVertices.add(new Vec(p));
		quadVertexCount++;
	}
	// stop the current face at adjust its color and transparency
	
		
	void endFace(Vec color, Complex alpha)
	{
		if( color != null)
			faceColors.add(new Vec(color));
		else
			faceColors.add(defaultFaceColor);
		if( alpha != null)
			faceAlphas.add(new Complex(alpha));
		else
			faceAlphas.add(defaultFaceAlpha);
		// The null marker ends the face: buildGeometry groups all vertices since the previous
		// marker into one face.
		faceVertices.add(null);
		faceCount++;
	}
	/**
	 * Works like endFace, except that the alpha argument is not stored, so quad faces are drawn
	 * with alpha 1.
	 */
	void endQuad(Vec color, Complex alpha)
	{
		if( color != null)
			quadColors.add(new Vec(color));
		else
			quadColors.add(defaultFaceColor);
		
		quadVertices.add(null);
		quadFaceCount++;
	}
	/**
	 * points is a list of rows, one per v line; each row is a list of points, and each point is a
	 * list whose first three entries are Complex coordinates.
	 */
	void addMesh(FormulaList points, Vec color, Complex alpha)
	{
		// Incremented first, so this mesh uses slot meshIndex-1, and the first mesh in a round
		// takes slot 0.
		meshIndex++;
		QuadMeshFactory qmf = null;
		SceneGraphComponent qmc = null;
		// A new slot is created only when every existing slot is already taken this round; its
		// component is added under rootComponent and stays there in later rounds.
		if( meshIndex>meshFactories.size() )
		{ // need to add a new quadGeometry
			System.err.println("INIT NEW MESH");
			qmf = new QuadMeshFactory();
			qmc = new SceneGraphComponent();
			meshFactories.add(qmf);
			meshComponents.add(qmc);
			rootComponent.addChild(qmc);
		}
		else 
		{ // reuse an existing quadGeometry
			qmf = (QuadMeshFactory)meshFactories.get(meshIndex-1);
			qmc = (SceneGraphComponent)meshComponents.get(meshIndex-1);
		}
		int maxJ = points.size(); // v
		// The u count comes from the first row alone; maxJ is the number of rows.
		int maxI = ((FormulaList)points.get(0)).size(); // u
		int oldVLines = qmf.getVLineCount();
		// The appearance is rebuilt only when a stored line count differs from maxI; otherwise the
		// existing appearance is kept, and only its transparency and color are set below.
		if( qmf.getULineCount() != maxI || oldVLines != maxI )
		{
			applyMeshAppearance(qmf, qmc, rootComponent);
		}
		
		// Alpha above 0.9, or no alpha, draws the mesh opaque; otherwise transparency is 1 -
		// alpha, so alpha 0.4 gives transparency 0.6.
		if( alpha != null && !(alpha.re>0.9))
		{
	        qmc.getAppearance().setAttribute( "transparency",  1-alpha.re); 
	        qmc.getAppearance().setAttribute( "transparencyEnabled", true);
		}
		else
		{
	        qmc.getAppearance().setAttribute( "transparency",  0); 
	        qmc.getAppearance().setAttribute( "transparencyEnabled", false);
		}
        // The AWT float Color constructor throws IllegalArgumentException for components outside 0
        // to 1.
        if( color != null)
            qmc.getAppearance().setAttribute( "polygonShader.diffuseColor", 
            		new Color((float)color.re1, (float)color.re2, (float)color.re3));
		
		// pts is indexed [u][v], transposing the input's row order, so point i of row j lands at
		// pts[i][j].
		double[][][] pts = new double[maxI][maxJ][3];
		
		for( int j=0; j<maxJ; j++) {
			for( int i=0; i<maxI; i++) {
				// Any exception while reading an item is swallowed, which leaves that point at 0,
				// 0, 0.
				try {
					FormulaList item = (FormulaList) ((FormulaList)points.get(j)).get(i); 
					pts[i][j][0]=((Complex)item.get(0)).re;
					pts[i][j][1]=((Complex)item.get(1)).re;
					pts[i][j][2]=((Complex)item.get(2)).re;
				} catch (Exception ex) {
				}
			}
		}
		// The new counts and coordinates reach the geometry only when buildGeometry calls update
		// on this factory.
		qmf.setVLineCount(maxJ);
		qmf.setULineCount(maxI);
		qmf.setVertexCoordinates(pts);
		
	}
	/**
	 * Builds a sphere as an angle grid in the next mesh slot, using the same slot, appearance and
	 * transparency rules as addMesh.
	 */
	void addSphere(Vec center, double radius, Vec color, Complex alpha)
	{
		meshIndex++;
		QuadMeshFactory qmf = null;
		SceneGraphComponent qmc = null;
		if( meshIndex>meshFactories.size() )
		{ // need to add a new quadGeometry
			System.err.println("INIT NEW MESH");
			qmf = new QuadMeshFactory();
			qmc = new SceneGraphComponent();
			meshFactories.add(qmf);
			meshComponents.add(qmc);
			rootComponent.addChild(qmc);
		}
		else 
		{ // reuse an existing quadGeometry
			qmf = (QuadMeshFactory)meshFactories.get(meshIndex-1);
			qmc = (SceneGraphComponent)meshComponents.get(meshIndex-1);
		}
		
		// build a simple sphere mesh
		
		int numPhi = 10, numTheta = 20;
		int oldVLines = qmf.getVLineCount();
		if( qmf.getULineCount() != numTheta || oldVLines != numTheta )
		{
			applyMeshAppearance(qmf, qmc, rootComponent);
		}
		
		if( alpha != null && !(alpha.re>0.9))
		{
	        qmc.getAppearance().setAttribute( "transparency",  1-alpha.re); 
	        qmc.getAppearance().setAttribute( "transparencyEnabled", true);
		}
		else
		{
	        qmc.getAppearance().setAttribute( "transparency",  0); 
	        qmc.getAppearance().setAttribute( "transparencyEnabled", false);
		}
        if( color != null)
            qmc.getAppearance().setAttribute( "polygonShader.diffuseColor", 
            		new Color((float)color.re1, (float)color.re2, (float)color.re3));
		
		// The grid is numTheta+1 = 21 points in u by numPhi+1 = 11 in v; the first and last
		// columns coincide, which closes the seam.
		double[][][] pts = new double[numTheta+1][numPhi+1][3];
		
		for( int j=0; j<numPhi+1; j++) {
			for( int i=0; i<numTheta+1; i++) {
				try {
					double theta = j*Math.PI/numPhi; // convert into theta-phi coordinates
					// Both angles step by π/numPhi: theta covers 0..π as j runs and phi covers
					// 0..2π as i runs. For example, j = 0, i = 0 gives (cx, cy + r, cz), and j =
					// 5, i = 5 gives theta = phi = π/2 and the point (cx, cy, cz + r).
					double phi = i*Math.PI/numPhi;
					double x = Math.sin(theta)*Math.cos(phi)*radius+center.re1;
					double y = Math.cos(theta)*Math.cos(phi)*radius+center.re2;
					double z = Math.sin(phi)*radius+center.re3;
					pts[i][j][0]=x;
					pts[i][j][1]=y;
					pts[i][j][2]=z;
				} catch (Exception ex) {
				}
			}
		}
		// The line counts match the 21 by 11 array; as in addMesh, the factory is updated only in
		// buildGeometry.
		qmf.setVLineCount(numPhi+1);
		qmf.setULineCount(numTheta+1);
		qmf.setVertexCoordinates(pts);
	}
	

}
