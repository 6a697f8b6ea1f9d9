/*
 * Creates, on a diagram, the connector presentations that link one element's presentation to the
 * presentations of its related elements. collect runs a fixed series of collectors: associations,
 * includes, extends, specializations, generalizations, then supplier and client dependencies. Each
 * collector reads one relationship list of the element and keeps only related presentations
 * already on the diagram. It builds a connector with this.presentation on the matching side. Every
 * connector goes through addPresentation, which registers it in the project's entity store,
 * attaches it to the diagram and appends it to the shared results list that collect returns.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DependencyPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ExtendPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UsagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.UseCasePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.IllegalModelTypeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 関連Presentationの生成を行う処理クラス<br>
 * Classifier, ExtensibleElementに対応したPresentationを 一括して生成するためのクラス
 */
public class RelatedPresentationBuilder {

  //対象となるPackageまたはDiagram
  private Diagram model;

  //生成元となるPresentation
  private UPresentation presentation;

  //対象となるEntity
  private GeneralizableElement element;

  //生成結果格納Collection
  private List results;

  
  /**
   * コンストラクタ
   *
   */
  public RelatedPresentationBuilder(Diagram model, GeneralizableElement element, UPresentation presentation){
    // All three values are kept as given; results starts empty and is filled only by
    // addPresentation.
    this.model = model;
    this.element = element;
    this.presentation = presentation;
    this.results = new ArrayList();
  }
  
  
  /**
   * 結果Collectionを返却する
   *
   * @return 
   */
  public List collect()throws IllegalModelTypeException {
  	  
  	//対象でない場合はnull返却
    if(!(element instanceof Classifier || element instanceof PackageElement))return null;

	//関連系の収集
	if(element instanceof Classifier)collectAssociations();     
	
	//拡張要素系の収集
	if(element instanceof ExtensibleElement2){
      // The element is the base in getInclude and the extension in getExtend. So this.presentation
      // must be a UseCasePresentation here, or the casts in these two collectors fail.
      collectIncludes();
	  collectExtends();
	}
	
	//汎化処理
	collectSpecializations();
	// Both generalization collectors run for classifiers and package elements alike;
	// specializations put this element on the super side and generalizations on the sub side.
	collectGeneralizations();
	
	//依存関係系の収集
	collectSupplierDependencies();
	collectClientDependencies();

	// Nothing clears results, so a second call to collect on the same builder creates another set
	// of connectors and returns them in the same list. A PackageElement that is not a Classifier
	// gets no association connectors.
	return results;
	
  }

  /**
   * PresentationをDiagramに追加しresultsに追加する
   *
   * @param Entity, 追加するPresentation
   * @return 
   */
  private void addPresentation(ModelElement2 model, UPresentation p)throws IllegalModelTypeException{
  	
    // The parameter model is the related model element that the connector stands for, and it
    // shadows the field; this.model is still the target diagram.
    EntityStore store = AppContext.application.getProjectManager().doc;
    
    DiagramBuilder helper = new DiagramBuilder(store, this.model);
    
    // The connector is registered in the store first, then the DiagramBuilder attaches it to the
    // diagram together with its model element.
    store.addEntity(p);
    helper.addPresentation(p, model);
    
    // collect returns exactly the connectors that reached this point, in creation order.
    results.add(p);
  }
  
  
  /**
   * includeの収集関数
   *
   * @param なし
   * @return 
   */
  private void collectIncludes()throws IllegalModelTypeException{

    // This snapshot of the diagram's presentations is used to skip related elements that are drawn
    // only on other diagrams.
    List allPresentation = this.model.getPresentations();
    
  	List collection;
  	
  	//Includeを参照しているElement --> Presentationをイテレートする
  	collection = ((ExtensibleElement2)element).getInclude();
  	Iterator it = collection.iterator();
  	Iterator pit;
  	while(it.hasNext()){
      // Here the element is the base of each include, so the addition's presentations fill the
      // addition end and this.presentation becomes the base.
      UseCaseInclude include = (UseCaseInclude)it.next();
	  List p = include.getAddition().getPresentations();
	  pit = p.iterator();
	  while(pit.hasNext()){
	    UseCasePresentation up = (UseCasePresentation)pit.next();
	    //同じModelに存在するかどうか
        if(allPresentation.contains(up)){
          // One connector is made per matching presentation, so an addition drawn twice on this
          // diagram gets two include connectors.
          IncludePresentation pr = new IncludePresentation();
          pr.setBase((UseCasePresentation)this.presentation);
          pr.setAddition(up);
          this.addPresentation(include, pr);
		}
      }
     }

    //Includedされているエレメント --> Presentationをイテレートする
  	collection = ((ExtensibleElement2)element).getAdditionInvs();
  	it = collection.iterator();
  	while(it.hasNext()){
      // In getAdditionInvs the element is the addition, so the roles swap: the related base's
      // presentations become the base end.
      UseCaseInclude include = (UseCaseInclude)it.next();
	  List p = include.getBase().getPresentations();
	  pit = p.iterator();
	  while(pit.hasNext()){
	    UseCasePresentation up = (UseCasePresentation)pit.next();
	    //同じModelに存在するかどうか
        if(allPresentation.contains(up)){
          IncludePresentation pr = new IncludePresentation();
		  pr.setAddition((UseCasePresentation)this.presentation); 
          pr.setBase(up);
          this.addPresentation(include, pr);
		}
      } 
      
	}
	
  }

  /**
   * extendの収集関数
   *
   * @param なし
   * @return 
   */
  private void collectExtends()throws IllegalModelTypeException{
  	    
    List allPresentation = this.model.getPresentations();

  	List collection;
  	//Extendしているエレメント --> Presentationをイテレートする
  	collection = ((ExtensibleElement2)element).getExtend();
  	Iterator it = collection.iterator();
  	Iterator pit;
  	while(it.hasNext()){
	  // In getExtend the element is the extending use case, so this.presentation is the extension
	  // and the related base supplies the other end.
	  BaseExtensionLink extend = (BaseExtensionLink)it.next();
	  List p = extend.getBase().getPresentations();
	  pit = p.iterator();
	  while(pit.hasNext()){
	    UseCasePresentation up = (UseCasePresentation)pit.next();
	    //同じModelに存在するかどうか
        if(allPresentation.contains(up)){
          ExtendPresentation epres = new ExtendPresentation();
          epres.setExtension((UseCasePresentation)this.presentation);
          epres.setBase(up);
          this.addPresentation(extend, epres);
		}
      } 
      
	}

    //Extendされているエレメント --> Presentationをイテレートする
   	collection = ((ExtensibleElement2)element).getExtendBaseInv();
  	it = collection.iterator();
  	while(it.hasNext()){
	  // In getExtendBaseInv the element is the base, so the related extension's presentations fill
	  // the extension end.
	  BaseExtensionLink extend = (BaseExtensionLink)it.next();

	  //extension要素を取得する
	  List p = extend.getExtension().getPresentations();
	  pit = p.iterator();
	  while(pit.hasNext()){
	    UseCasePresentation up = (UseCasePresentation)pit.next();

	    //同じModelに存在するかどうか
        if(allPresentation.contains(up)){
          ExtendPresentation epres = new ExtendPresentation();
          epres.setBase((UseCasePresentation)this.presentation);
          epres.setExtension(up);
          this.addPresentation(extend, epres);
		}
          
      } 
      
    }
 
  }

  /**
   * Generalizationの収集関数
   *
   * @param なし
   * @return 
   */
  private void collectSpecializations()throws IllegalModelTypeException{
    //全presentationを取得
    List allPresentation = this.model.getPresentations();
    
    //汎化されているエレメント --> Presentationをイテレートする
    List collection = element.getSpecializations();
    Generalization g;
    UPresentation pr;
    Iterator it = collection.iterator();
    Iterator pit;
    while(it.hasNext()){
      // Each specialization has this element as supertype, so this.presentation is the super end
      // and each on-diagram presentation of the subtype is the sub end.
      g = (Generalization)it.next();
      List p = g.getSubtype().getPresentations();
      pit = p.iterator();
      while(pit.hasNext()){
        
        pr = (UPresentation)pit.next();
        
        //同じModelに存在するかどうか
        if(allPresentation.contains(pr)){
          GeneralizationPresentation gpr = new GeneralizationPresentation();
          gpr.setSuperPresentation(this.presentation);
          gpr.setSubPresentation(pr);
          
          this.addPresentation(g, gpr);

        }
          
      } 
      
    }

  }

  /**
   * Generalizationの収集関数
   *
   * @param なし
   * @return 
   */
  private void collectGeneralizations()throws IllegalModelTypeException{
    
    //全presentationを取得
    List allPresentation = this.model.getPresentations();
    
    //汎化しているエレメント --> Presentationをイテレートする
    List collection = element.getGeneralizations();
    Iterator it = collection.iterator();
    Iterator pit;
    UPresentation pr;
    Generalization g;
    while(it.hasNext()){
      // This is the reverse of collectSpecializations: the element is the subtype here, so the
      // related supertype's presentations take the super end.
      g = (Generalization)it.next();
      List p = g.getSupertype().getPresentations();
      pit = p.iterator();
      while(pit.hasNext()){
        
        pr = (UPresentation)pit.next();
        
        //同じModelに存在するかどうか
        if(allPresentation.contains(pr)){
          GeneralizationPresentation gpr = new GeneralizationPresentation();
          gpr.setSuperPresentation(pr);
          gpr.setSubPresentation(this.presentation);
          
          this.addPresentation(g, gpr);
        }
          
      } 
      
    }

  }
  
  /**
   * 関連の収集関数
   */
  private void collectAssociations()throws IllegalModelTypeException{
    
    List allPresentation = this.model.getPresentations();

    //Parameter1-->Entity
    Classifier sv = (Classifier)element;

    //** 所属している AssociationEndをイテレートする **//
    List assList = sv.getAssociationEnds();
    Iterator ait = assList.iterator();
    AssociationEnd end;

    //指定したクラスに関連するAssociation
    ConnectionOwner association;

    //反対側のAssociationEnd
    AssociationEnd opposite;

    LabelPresentation referencepr;

    //関連Association
    AssociationPresentation rpres;
    Iterator pit;
    while(ait.hasNext()){
      // Each association end owned by the classifier leads to its association, whose other end's
      // type supplies the presentations to connect to.
      end = (AssociationEnd)ait.next();
      association = end.getAssociation();
      

      //Association中のAssociationEndをイテレートし、
      //反対側のAssociationEndを取得
      List es = association.getConnections();
      // findOtherEnd returns null when no end differs from this one, and such associations are
      // skipped.
      opposite = findOtherEnd(end, es);
      if(opposite==null)continue;  //oppositeがnullの場合は次へ
 
      //反対側のPresentationを取得(参照要素)
      List ops = opposite.getType().getPresentations();
      pit = ops.iterator();
      while(pit.hasNext()){
    
        // The cast requires every presentation of the opposite end's type to be a
        // LabelPresentation.
        referencepr = (LabelPresentation)pit.next();
 
        //同じModelに存在するかどうか
        if(allPresentation.contains(referencepr)){
          
          rpres = new AssociationPresentation();
          
          // Direction follows connection order. If this element's end is first in getConnections,
          // this presentation is the source. For example, with connections [endA, endB] and the
          // element at endA, the source is this presentation and the target is B's; with the
          // element at endB, the roles flip.
          if(end == es.get(0)){
              rpres.setSourcePresentation(this.presentation);
              rpres.setTargetPresentation(referencepr);
          }
          else{
              rpres.setSourcePresentation(referencepr);
              rpres.setTargetPresentation(this.presentation);
          }

          this.addPresentation(association, rpres);
        }
        
      }            

    }

  }

  /**
   * Description : Association中から目的のAssociationEnd以外のものを取得する
   * @param e 目的のAssociationEnd,asl association中のAssociationEndのリスト
   * @return 目的以外のAssociationEnd
   */

  private AssociationEnd findOtherEnd(AssociationEnd e, List asl) {
    // Comparison is by identity, so the first entry in list order that is not the same object as e
    // is returned. For a two-end association this is the other end. Null comes back only when
    // every entry is e or the list is empty.
    AssociationEnd other;

    //引数のlistに対してイテレート
    Iterator it = asl.iterator();
    while (it.hasNext()) {
      other = (AssociationEnd)it.next();
      if(e != other)return other;
    }

    return null;
    
  }
  
  /**
   * Handles dependencies where the element is the supplier: each is drawn between this
   * presentation and the on-diagram presentations of the dependency's client.
   */
  private void collectSupplierDependencies()throws IllegalModelTypeException{

    List allPresentation = this.model.getPresentations();
    UPresentation reference;
    Dependency dep;

    //** 依存Presentationをイテレートする **//
    List collection = element.getSupplierDependencys();
    Iterator it = collection.iterator();
    DependencyPresentation depres;
    UsagePresentation upres;
    Iterator cli;
    while(it.hasNext()){
      dep = (Dependency)it.next();
      
      //Clientのエレメントを取得
      List clients = dep.getClient();

      //Presentationを取得
      List p = ((ModelElement2)clients.get(0)).getPresentations();
      // Only the first client of each dependency is read; any further clients get no connector.
      cli = p.iterator();
      while(cli.hasNext()){
        reference = (UPresentation)cli.next();
        
        //同じModelに存在するかどうか
        if(allPresentation.contains(reference)){

          //<<usage>>の場合
          if(dep instanceof Usage){

            // Usage dependencies get a UsagePresentation and every other dependency a plain
            // DependencyPresentation, both with the same supplier and client ends.
            upres = new UsagePresentation();
            
            upres.setSupplierPresentation(this.presentation);
            upres.setClientPresentation(reference);
            
            this.addPresentation(dep, upres);
          }
          else{

             depres = new DependencyPresentation();
             
             //uml依存はsupplier --> 参照
             depres.setSupplierPresentation(this.presentation);
             depres.setClientPresentation(reference);
             
             this.addPresentation(dep, depres);
          }
        }
      }
      
    }

  }

  /**
   * Mirrors collectSupplierDependencies for dependencies where the element is a client: this
   * presentation is the client end and the supplier's presentations are the supplier end.
   */
  private void collectClientDependencies()throws IllegalModelTypeException{
    
    List allPresentation = this.model.getPresentations();
    UPresentation reference;        //addPresentationに引数
    Dependency dep;

    //** 依存Presentationをイテレートする **//
    List collection = element.getClientDependencys();
    Iterator it = collection.iterator();
    DependencyPresentation depres;
    UsagePresentation upres;
    Iterator sup;
    List p;

    while(it.hasNext()){
      dep = (Dependency)it.next();
      
      //Supplierのエレメントを取得
      List clients = dep.getSupplier();

      //Presentationを取得
      p = ((ModelElement2)clients.get(0)).getPresentations();
      // Despite its name, the list clients here holds the dependency's suppliers, and only its
      // first entry is used.
      sup = p.iterator();
      while(sup.hasNext()){
        reference  = (UPresentation)sup.next();

        //同じModelに存在するかどうか
        if(allPresentation.contains(reference)){

          //<<usage>>の場合
          if(dep instanceof Usage){

            //<<usage>>
            upres = new UsagePresentation();

            upres.setSupplierPresentation(reference);
            upres.setClientPresentation(this.presentation);

            this.addPresentation(dep,upres);
          }
          else{

             depres = new DependencyPresentation();

             //uml依存はsupplier --> 参照
             depres.setSupplierPresentation(reference);
             depres.setClientPresentation(this.presentation);

             this.addPresentation(dep, depres);
          }
        }
      }
      
    }

  }

}
